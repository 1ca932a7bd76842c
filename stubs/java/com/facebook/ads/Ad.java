// Stand-in for Facebook Audience Network: Ad, what the listeners are handed.
package com.facebook.ads;

public interface Ad {
}
