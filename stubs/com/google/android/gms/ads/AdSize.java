// Stand-in for the Google Mobile Ads SDK: an express ad's size (used as a type only).
package com.google.android.gms.ads;

public class AdSize {
}
