package com.valmeza.android.rws.ess.profile;

import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * Test helper: {@code Os.readlink} as the kernel answers it (Robolectric leaves that native call returning null). The
 * camera path reads the file behind a descriptor from its {@code /proc/self/fd/N} link. Use with
 * {@code @Config(shadows = ProcFdLinks.class)}.
 */
@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
public class ProcFdLinks extends ShadowLinux {

    @Implementation
    protected String readlink(String path) throws ErrnoException {
        try {
            return Files.readSymbolicLink(Paths.get(path)).toString();
        } catch (IOException e) {
            throw new ErrnoException("readlink", OsConstants.ENOENT);
        }
    }
}
