/** Stand-in for Audience Network's Ad: the common type of the stand-in ads; no ad network is reached. */
package com.facebook.ads;

public interface Ad {
}
