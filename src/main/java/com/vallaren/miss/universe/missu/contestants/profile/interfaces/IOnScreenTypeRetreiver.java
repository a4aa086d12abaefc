package com.vallaren.miss.universe.missu.contestants.profile.interfaces;

import com.vallaren.miss.universe.missu.contestants.profile.ContestantProfileScreenType;

/**
 * This interface is used to get the screen type of the contestant's profile screen
 */
public interface IOnScreenTypeRetreiver {
	ContestantProfileScreenType getScreenType();
}
