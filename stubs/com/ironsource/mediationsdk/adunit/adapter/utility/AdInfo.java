/** Stand-in for IronSource's AdInfo: carries nothing; the stand-in IronSource passes null where an ad's info would go. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
