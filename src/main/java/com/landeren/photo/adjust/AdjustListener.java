package com.landeren.photo.adjust;

/**
 * Hosts the adjust tools' list.
 */
public interface AdjustListener {
}
