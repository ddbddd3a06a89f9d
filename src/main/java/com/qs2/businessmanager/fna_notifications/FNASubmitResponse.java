package com.qs2.businessmanager.fna_notifications;

/**
 * Gson target for the reply to an FNA submission; nothing of it is read.
 */
public class FNASubmitResponse {
}
