/*
 * Maps a container number to fixed two-byte card file IDs. Only containers 0, 1, 4 and 6 are
 * known; any other number returns null. getCertFid returns a pair of certificate FIDs.
 * getKeyPairFid returns a public/private key FID pair, chosen by the certificate rule and type
 * that AppConfig holds at the time of the call. Callers must check for null before indexing.
 */
package com.ralvalor.safeclient.certcreation.util;

import com.ralvalor.safeclient.certcreation.AppConfig;

/**
 * 卡片的FID工具类
 */
public class FidUtil {

    /**
     * 根据容器编号获得证书FID
     * @param container 容器编号
     * @return byte[][]
     */
    public static byte[][] getCertFid(int container) {
        // The inner arrays allocated here are replaced by the literal pairs below. Only the outer
        // length of 2 matters: index 0 is the sig FID and index 1 the exc FID.
        byte[][] certFIDs = new byte[2][2];
        // In every known container the exc FID is 3 below the sig FID, for example 0x2C and 0x29
        // for container 0.
        if (container == 0) {
            byte[] sigCertFID = new byte[]{0x00, 0x2C};
            byte[] excCertFID = new byte[]{0x00, 0x29};
            certFIDs[0] = sigCertFID;
            certFIDs[1] = excCertFID;
            return certFIDs;
        } else if (container == 1) {
            byte[] sigCertFID = new byte[]{0x00, 0x33};
            byte[] excCertFID = new byte[]{0x00, 0x30};
            certFIDs[0] = sigCertFID;
            certFIDs[1] = excCertFID;
            return certFIDs;
        } else if (container == 4) {
            byte[] sigCertFID = new byte[]{0x00, 0x48};
            byte[] excCertFID = new byte[]{0x00, 0x45};
            certFIDs[0] = sigCertFID;
            certFIDs[1] = excCertFID;
            return certFIDs;
        } else if (container == 6) {
            byte[] sigCertFID = new byte[]{0x00, 0x56};
            byte[] excCertFID = new byte[]{0x00, 0x53};
            certFIDs[0] = sigCertFID;
            certFIDs[1] = excCertFID;
            return certFIDs;
        }
        // Reached for any container other than 0, 1, 4 or 6, including negative numbers.
        return null;
    }

    /**
     * 根据容器编号获得密钥对FID
     * @param container 容器编号
     * @return byte[][]
     */
    public static byte[][] getKeyPairFid(int container) {
        // Every container branch picks one of two adjacent pairs. The first pair is the two FIDs
        // following the container's sig certificate FID, for example 0x2D and 0x2E after 0x2C. The
        // second pair is the two following its exc FID, for example 0x2A and 0x2B after 0x29.
        byte[] pubKeyFID;
        byte[] priKeyFID;
        byte[][] keyPairFIDs = new byte[2][2];
        if (container == 0) {
            // The second pair is chosen only when the cert rule is 0 and the cert type is neither
            // 0 nor -1. Any non-zero rule, or type 0 or -1, gives the first pair. For example,
            // rule 0 with type 1 on container 1 returns 0x31 and 0x32.
            if (AppConfig.getInstance().getCertRule() == 0) {
                if (AppConfig.getInstance().getCertType() == 0 || AppConfig.getInstance().getCertType() == -1) {
                    pubKeyFID = new byte[]{0x00, 0x2D};
                    priKeyFID = new byte[]{0x00, 0x2E};
                } else {
                    pubKeyFID = new byte[]{0x00, 0x2A};
                    priKeyFID = new byte[]{0x00, 0x2B};
                }
            } else {
                pubKeyFID = new byte[]{0x00, 0x2D};
                priKeyFID = new byte[]{0x00, 0x2E};
            }
            // Index 0 is always the public key FID and index 1 the private key FID.
            keyPairFIDs[0] = pubKeyFID;
            keyPairFIDs[1] = priKeyFID;
            return keyPairFIDs;
        } else if (container == 1) {
            if (AppConfig.getInstance().getCertRule() == 0) {
                if (AppConfig.getInstance().getCertType() == 0 || AppConfig.getInstance().getCertType() == -1) {
                    pubKeyFID = new byte[]{0x00, 0x34};
                    priKeyFID = new byte[]{0x00, 0x35};
                } else {
                    pubKeyFID = new byte[]{0x00, 0x31};
                    priKeyFID = new byte[]{0x00, 0x32};
                }
            } else {
                pubKeyFID = new byte[]{0x00, 0x34};
                priKeyFID = new byte[]{0x00, 0x35};
            }
            keyPairFIDs[0] = pubKeyFID;
            keyPairFIDs[1] = priKeyFID;
            return keyPairFIDs;
        } else if (container == 4) {
            if (AppConfig.getInstance().getCertRule() == 0) {
                if (AppConfig.getInstance().getCertType() == 0 || AppConfig.getInstance().getCertType() == -1) {
                    pubKeyFID = new byte[]{0x00, 0x49};
                    priKeyFID = new byte[]{0x00, 0x4A};
                } else {
                    pubKeyFID = new byte[]{0x00, 0x46};
                    priKeyFID = new byte[]{0x00, 0x47};
                }
            } else {
                pubKeyFID = new byte[]{0x00, 0x49};
                priKeyFID = new byte[]{0x00, 0x4A};
            }
            keyPairFIDs[0] = pubKeyFID;
            keyPairFIDs[1] = priKeyFID;
            return keyPairFIDs;
        } else if (container == 6) {
            if (AppConfig.getInstance().getCertRule() == 0) {
                if (AppConfig.getInstance().getCertType() == 0 || AppConfig.getInstance().getCertType() == -1) {
                    pubKeyFID = new byte[]{0x00, 0x57};
                    priKeyFID = new byte[]{0x00, 0x58};
                } else {
                    pubKeyFID = new byte[]{0x00, 0x54};
                    priKeyFID = new byte[]{0x00, 0x55};
                }
            } else {
                pubKeyFID = new byte[]{0x00, 0x57};
                priKeyFID = new byte[]{0x00, 0x58};
            }
            keyPairFIDs[0] = pubKeyFID;
            keyPairFIDs[1] = priKeyFID;
            return keyPairFIDs;
        }
        // Unknown containers return null here, as in getCertFid. AppConfig is not consulted in
        // that case.
        return null;
    }

}
