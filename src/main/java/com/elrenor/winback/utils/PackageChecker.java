/*
 * Answers two questions about the running app from its package manager: whether an installer
 * package is recorded for it, and whether any of its signing certificates has a subject containing
 * "Android Debug". Both methods catch their failures, log them and report false, so callers get a
 * plain yes or no.
 */
package com.elrenor.winback.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.elrenor.winback.utils.lang.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class PackageChecker {
    private static final String tag = "h";

    public static boolean hasInstaller(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            String installerPackageName = pm.getInstallerPackageName(packageName);
            // A null or empty installer name counts as having no installer.
            return StringUtils.isNotEmpty(installerPackageName);
        } catch (Throwable ex) {
            // Any Throwable ends up here, not only a failed lookup, and the answer is false.
            Logger.debug(tag, "Can't find app package name", ex);
            return false;
        }
    }

    public static boolean isDebugSigned(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            String packageName = context.getPackageName();
            // GET_SIGNATURES fills packageInfo.signatures with the app's signing certificates,
            // which the loop checks one by one.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                try {
                    byte[] rawCert = signature.toByteArray();
                    InputStream certStream = new ByteArrayInputStream(rawCert);
                    // Each signature's raw bytes are parsed as an X.509 certificate so its subject
                    // distinguished name can be read.
                    CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                    X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);
                    String certSubject = x509Cert.getSubjectDN().getName();
                    Logger.info(tag, "Certificate subject: %s", certSubject.contains("Android Debug"));
                    // This is a substring match on the subject, so a subject such as "CN=Android
                    // Debug, O=Android, C=US" matches, and the first matching certificate ends the
                    // loop with true.
                    if (certSubject.contains("Android Debug")) {
                        return true;
                    }
                } catch (CertificateException e) {
                    // A certificate that fails to parse is skipped, and the loop moves on to the
                    // next signature.
                    Logger.info("Certificate Exception checking for debug keystore: %s",
                            e.getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            // Failures outside the per-certificate parsing, such as a failed package lookup, end
            // the check with false.
            Logger.info("General Exception checking for debug keystore: %s",
                    e.getLocalizedMessage());
        }

        return false;
    }
}
