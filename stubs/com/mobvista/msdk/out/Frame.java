// Stand-in for the Mobvista SDK: a frame of campaigns (used as a type only).
package com.mobvista.msdk.out;

public class Frame {
}
