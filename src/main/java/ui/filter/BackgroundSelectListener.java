package ui.filter;

import com.landeren.photo.model.BackgroundModel;

/**
 * Told which item of a filter page was chosen; position 1 marks a premium item.
 */
public interface BackgroundSelectListener {
    void onBackgroundSelectListener(BackgroundModel item, int position, String folderName);
}
