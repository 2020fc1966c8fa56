/*
 * Stand-in for the licence data of the commercial handwriting-recognition engine, which can't be
 * had here. It holds no key: HWR.hwrInit refuses it.
 */
package corp.pux.license;

public final class LicenseInfo {
    public static final byte[] LICENSE_INFO = new byte[0];

    private LicenseInfo() {}
}
