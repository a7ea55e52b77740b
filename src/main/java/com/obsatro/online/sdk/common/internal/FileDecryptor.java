package com.obsatro.online.sdk.common.internal;

/**
 * Stands where HttpHelper.downloadFile hands over downloads that end in ".aes". Such files are
 * content the code keeps from a reader, so nothing here decodes them: decrypt writes no output
 * and reports the file as failed. The app's own downloads (map.db, icons.zip, version.txt) are
 * plain files and never come here.
 */
public final class FileDecryptor {

    private FileDecryptor() {
    }

    /**
     * Leaves no file at target, so whoever opens it next takes its usual missing-file path, and
     * logs the failure.
     *
     * @return false: the file was not decrypted
     */
    public static boolean decrypt(String source, String target) {
        FileUtils.deleteFile(target);
        Log2.error("cannot decrypt " + source + ": encrypted downloads are not supported");
        return false;
    }
}
