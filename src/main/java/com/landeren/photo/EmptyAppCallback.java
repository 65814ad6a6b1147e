package com.landeren.photo;

/**
 * Declares no members beyond LandeRenApplication.AppOpenCallback.
 */
public final class EmptyAppCallback implements LandeRenApplication.AppOpenCallback {

}
