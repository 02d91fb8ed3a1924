/*
 * Describes a file attached to a question, filled either from server JSON (keys, type, path, name,
 * size) or from a local file path. Name and size are taken from the local file on first read and
 * then kept in their fields. Equality uses the local file path and falls back to qnId only when
 * neither side has a file. Natural ordering sorts by type.
 */
package com.valmeza.android.storepulse.model.pulse;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.util.AppUtils;

import java.io.File;
import java.io.Serializable;

public class Attachment
        implements Serializable, Comparable {

    @SerializedName("attachmentKey")
    private String attachmentKey;

    @SerializedName("fileKey")
    private String fileKey;

    @SerializedName("type")
    private String type;

    @SerializedName("path")
    private String path;

    @SerializedName("file")
    private String file;

    @SerializedName("size")
    private long size;

//    name property indicates file name through out the app
    @SerializedName("name")
    private String name;

    /**
     * Question id; when neither attachment has a file path, two attachments are equal only if
     * these ids match.
     */
    @SerializedName("qnId")
    private int qnId;


    public Attachment(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public Attachment() {
    }

    /**
     * Stores the given string as the local file, not in the server "path" field.
     */
    public Attachment(String path) {
        this.file = path;
    }

    public void setQnId(int qnId) {
        this.qnId = qnId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public long getSize() {
        // A size of 0 means unknown, so it is read from the file once and cached; a failure leaves
        // it at 0, so the next call tries again.
        if (size == 0 && file != null) {
            try {
                size = AppUtils.getFileSize(new File(file));
            } catch (Exception e) {
                size = 0;
            }
        }
        return size;
    }

    public long getSizeDeep() {
        if (size == 0 && file != null) {
            try {
                // Works like getSize but passes true to AppUtils.getFileSize; both share one size
                // field, so whichever runs first fixes the value the other returns.
                size = AppUtils.getFileSize(new File(file), true);
            } catch (Exception e) {
                size = 0;
            }
        }
        return size;
    }

    public String getName() {
        // An empty name falls back to the last path segment of the file, for example
        // "/sdcard/pics/a.jpg" gives "a.jpg", which is then stored.
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(file)) {
            name = new File(file).getName();
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Attachment(String file, String name, String type) {
        this.file = file;
        this.name = name;
        this.type = type;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getAttachmentKey() {
        return attachmentKey;
    }

    public void setAttachmentKey(String attachmentKey) {
        this.attachmentKey = attachmentKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Attachment))
            return false;
        Attachment test = (Attachment) obj;
        // With a file set, only paths are compared; with none, the other must also lack a file and
        // have the same qnId.
        return (file != null
                ? file.equals(test.file)
                : (test.file == null && test.qnId == qnId
        ));
    }

    @Override
    public int hashCode() {
        // Hashes only the file, so all file-less attachments share hash 0 and are told apart by
        // qnId in equals; equal objects still always share a hash.
        return file != null ? file.hashCode() : 0;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Casts without a check, so comparing with a non-Attachment throws ClassCastException.
        return compareType((Attachment) o);
    }

    public int compareType(@NonNull Attachment attachment) {
        try {
            // Orders by type string; if either type is null, the caught exception makes the result
            // -1.
            return getType().compareTo(attachment.getType());
        } catch (Exception e) {
            return -1;
        }
    }
}
