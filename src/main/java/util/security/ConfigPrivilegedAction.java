/*
 * Bundles many small lookups into one PrivilegedAction, with the constructor's kind choosing which
 * one runs, so each can be passed to AccessController.doPrivileged. The result is an InputStream,
 * a ClassLoader, a loader array, a directory path or a Boolean, depending on kind, and callers
 * must cast the Object to the type they expect. Every numbered case returns on its own, so no case
 * falls through to the next.
 */
package util.security;

import java.io.File;
import java.security.PrivilegedAction;

import org.apache.logging.log4j.util.LoaderUtil;

/**
 * Privileged reads of system properties and class loaders, selected by kind.
 */
public final class ConfigPrivilegedAction implements PrivilegedAction<Object> {

    public final int kind;

    public ConfigPrivilegedAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object run() {
        switch (kind) {
            case 0:
                // Kind 0: getResourceAsStream resolves the property value relative to this class's
                // package unless it starts with a slash. If the property is unset, the result is
                // null rather than a default stream.
                String config = System.getProperty("org.apache.xml.security.resource.config");
                return config == null
                ? null
                : ConfigPrivilegedAction.class.getResourceAsStream(config);
            case 1:
                try {
                    // Kinds 1, 2, 5 and 10 behave the same: they return the context loader, or
                    // null when a security manager refuses access.
                    return Thread.currentThread().getContextClassLoader();
                }
                catch (SecurityException e) {
                    return null;
                }
            case 2:
                try {
                    return Thread.currentThread().getContextClassLoader();
                } catch (SecurityException e) {
                    return null;
                }
            case 3:
                // Kind 3: slot 0 holds the system loader and slot 1 the context loader. Each is
                // fetched separately, so a refusal nulls only its own slot.
                ClassLoader[] classLoaders = new ClassLoader[2];

                try {
                    classLoaders[0] = ClassLoader.getSystemClassLoader();
                } catch (SecurityException e) {
                    classLoaders[0] = null;
                }

                try {
                    classLoaders[1] = Thread.currentThread().getContextClassLoader();
                } catch (SecurityException e) {
                    classLoaders[1] = null;
                }

                return classLoaders;
            case 4:
                String javah = System.getProperty("java.home");
                // Kinds 4, 8 and 9 compute the same path. With java.home /opt/jdk, the result is
                // /opt/jdk/conf/ if that directory exists, and /opt/jdk/lib/ if not. It always
                // ends with a separator so a file name can be appended; an unset java.home yields
                // a path beginning with the text null.
                String basedir = javah + File.separator + "conf";
                File confs = new File(basedir);

                return confs.exists() ? (basedir + File.separator) : (javah + File.separator + "lib" + File.separator);
            case 5:
                try {
                    return Thread.currentThread().getContextClassLoader();
                } catch (SecurityException e) {
                    return null;
                }
            case 6:
                // Boolean.getBoolean is true only when the property equals "true", ignoring case;
                // an unset property or any other text gives false.
                return Boolean.getBoolean("org.apache.xml.security.useC14N11");
            case 7:
                try {
                    // Kind 7 returns only the system loader, or null when access to it is refused.
                    return ClassLoader.getSystemClassLoader();
                } catch (SecurityException e) {
                    return null;
                }
            case 9:
                String java = System.getProperty("java.home");
                String confDir = java + File.separator + "conf";
                File confFile = new File(confDir);

                return confFile.exists() ? (confDir + File.separator) : (java + File.separator + "lib" + File.separator);
            case 8:
                String home = System.getProperty("java.home");
                String baseDir = home + File.separator + "conf";
                File file = new File(baseDir);

                return file.exists() ? (baseDir + File.separator) : (home + File.separator + "lib" + File.separator);
            case 10:
                try {
                    return Thread.currentThread().getContextClassLoader();
                }
                catch (SecurityException e) {
                    return null;
                }
            case 11:
                return Boolean.getBoolean("com.sun.org.apache.xml.internal.security.useC14N11");
            case 12:
                // Kind 12 tries the context loader first, then the loader of LoaderUtil, then the
                // system loader, skipping that last step when LoaderUtil.c is true, so it can
                // still return null. Unlike the other loader cases, it lets a SecurityException
                // propagate out of run.
                ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
                if (contextClassLoader == null) {
                    contextClassLoader = LoaderUtil.class.getClassLoader();
                    if (contextClassLoader == null && !LoaderUtil.c) {
                        contextClassLoader = ClassLoader.getSystemClassLoader();
                    }
                }

                return contextClassLoader;
            case 13:
                // Kinds 13 and 14 read further Boolean.getBoolean flags, which are false unless
                // set to "true".
                return Boolean.getBoolean("org.apache.xml.security.c14n.oldUtf8");
            case 14:
                return Boolean.getBoolean("org.apache.xml.security.cipher.gcm.useIvParameterSpec");
        }
        // Reached for kind 15 and for any kind with no case of its own, e.g. -1 or 99.
        return Boolean.getBoolean("org.apache.xml.security.ignoreLineBreaks");
    }
}
