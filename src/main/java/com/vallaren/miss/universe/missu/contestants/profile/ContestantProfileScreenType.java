/*
 * Names the four profile tabs; each profile fragment reports one of them.
 */
package com.vallaren.miss.universe.missu.contestants.profile;

public enum ContestantProfileScreenType {
   BIO, PHOTOS, VIDEOS, SOCIAL
}
