package com.prilaza.englishstarter;

/** A module of the app that starter only declares. */
public class downloadmp3s {
}
