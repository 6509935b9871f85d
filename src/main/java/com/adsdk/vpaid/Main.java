package com.adsdk.vpaid;

/**
 * The app only declares fields of this type.
 */
public class Main
{
}
