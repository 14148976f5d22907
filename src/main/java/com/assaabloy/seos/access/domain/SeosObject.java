package com.assaabloy.seos.access.domain;

/** An object read from the key applet's data: an {@link Oid} is one. */
public interface SeosObject {
}
