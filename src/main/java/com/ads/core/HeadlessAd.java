/*
 * Base for ads with no Activity; the super call stores a null Activity reference.
 */
package com.ads.core;

public abstract class HeadlessAd<T> extends AdRequestSpec<T> {

    protected HeadlessAd() {
        super(null);
    }
}
