/*
 * Kinds of server request; ServerTask maps each data kind to a path resource.
 */
package com.qs2.businessmanager.server;

public enum ServerTaskType {
	Login,
	Contacts,
	UserProfile, 
    Associates, 
    Upline, 
    Downline, 
    Events, 
    Webinars,
    Leaderboard, 
    Newsletter,
    FNA,
    FNASubmit;
}
