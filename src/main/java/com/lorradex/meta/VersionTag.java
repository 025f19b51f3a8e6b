package com.lorradex.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The library version that a class was last changed in, as {major, minor, build, revision}. */
@Retention(RetentionPolicy.RUNTIME)
public @interface VersionTag {
    int[] value();
}
