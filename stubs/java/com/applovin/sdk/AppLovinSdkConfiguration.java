// Stand-in for AppLovin: AppLovinSdkConfiguration, handed to the initialisation listener.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
