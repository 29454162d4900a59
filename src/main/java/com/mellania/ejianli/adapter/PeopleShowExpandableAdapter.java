package com.mellania.ejianli.adapter;

/**
 * Declares no members and extends only Object.
 */
public class PeopleShowExpandableAdapter {}
