/*
 * Stand-in for the Unity Ads SDK, which no registry serves here: show options with none set.
 */
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
