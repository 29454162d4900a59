package com.mellania.ejianli.adapter;

/**
 * Has no fields or methods, so it holds no view references of its own.
 */
public class BaseViewHolder {

}
