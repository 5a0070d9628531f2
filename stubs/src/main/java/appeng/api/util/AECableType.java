// Stand-in for AE2's AECableType: how a cable looks where it meets a side.
package appeng.api.util;

public enum AECableType { NONE, GLASS, COVERED, SMART, DENSE_COVERED, DENSE_SMART }
