/*
 * File-upload question checked against its required flags and a total size limit. validate starts
 * a new errors list. Unless readOnly is "Y", it adds a mandatory error when required or
 * attachmentRequired is "Y" and no attachment of type F exists. It adds a size error when the
 * summed size of attachments not of type U exceeds the limit built from fileSize and fileUnit.
 */
package com.valmeza.android.storepulse.project.form.data.question;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.pulse.Attachment;
import com.valmeza.android.storepulse.util.AppUtils;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;

public class FileQuestion extends BaseQuestion {
    @SerializedName("fileSize")
    protected String fileSize;

    @SerializedName("fileUnit")
    protected String fileUnit;

    @Override
    public boolean validate(final Context context) {
        super.validate(context);
        // A new list is made here, so any list present before this point is dropped.
        errors = new ArrayList<>();

        if (!"Y".equals(readOnly)) {
            // The requirement applies when required or attachmentRequired is "Y" and no file
            // attachment is present.
            if ("Y".equals(required) || "Y".equals(attachmentRequired)) {
                final ArrayList<Attachment> attachments = getAttachments();
                // A file attachment satisfies the requirement
                boolean mandatory = true;
                if (!AppUtils.isEmpty(attachments)) {
                    for (int i = 0; i < attachments.size(); i++) {
                        Attachment item = attachments.get(i);
                        if ("F".equals(item.getType())) {
                            mandatory = false;
                            break;
                        }
                    }
                }

                if (mandatory) {
                    errors.add(context.getString(R.string.FIELD_MANDATORY));
                }
            }

            if (getAttachments() != null && getAttachments().size() > 0) {
                final ArrayList<Attachment> attachments = getAttachments();
                if (attachments != null && attachments.size() > 0) {
                    long allAttachmentSize = 0;
                    for (int i = 0; i < attachments.size(); i++) {
                        final Attachment item = attachments.get(i);
                        // Attachments of type U do not count toward the size total.
                        if (!"U".equals(item.getType())) {
                            allAttachmentSize += item.getSize();
                        }
                    }
                    // Example: fileSize "2" with fileUnit "MB" (any case) gives maxSize 2048 and a
                    // limit of 2048 * 1024 = 2097152, while any other unit, such as "KB", leaves a
                    // limit of 2 * 1024 = 2048. Non-numeric fileSize goes through AppUtils.toInt.
                    int maxSize = AppUtils.toInt(fileSize);
                    if (!TextUtils.isEmpty(fileUnit) && fileUnit.toLowerCase().equals("mb")) {
                        maxSize = maxSize * 1024;
                    }
                    if (allAttachmentSize > maxSize * 1024) {
                        // The message shows the fileSize and fileUnit text exactly as received.
                        errors.add(context.getString(R.string.ATTACH_ERROR, fileSize, fileUnit));
                    }
                }
            }
        }

        if (errors.size() > 0) {
            return false;
        } else {
            errors = null;
        }
        return true;
    }
}
