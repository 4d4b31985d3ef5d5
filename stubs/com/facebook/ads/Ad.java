/*
 * Stand-in for Facebook Audience Network (stubs/): an ad.
 */
package com.facebook.ads;

public interface Ad {
}
