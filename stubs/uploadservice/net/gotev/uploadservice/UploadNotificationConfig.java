/*
 * Stand-in for net.gotev:uploadservice's UploadNotificationConfig, which no registry serves. The
 * app only hands a default one to the upload; this stand-in shows no notification.
 */
package net.gotev.uploadservice;

public class UploadNotificationConfig {
}
