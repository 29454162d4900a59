package net.sollavia.yzengine;

public final class R {

    private R() {}
}
