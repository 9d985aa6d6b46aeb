package com.sollaro.kt56info.ui;

/**
 * Callback of the list and filter screens: a chosen value, a departure place
 * (MyCommonRoadsSelectWindow) or a destination (MyDestinationWindow) is handed back to the host.
 */
public interface SortFindLogistics
	{
		void PassValue(String which);

		void PassAddress(String address);

		void PassDestination(String destination);
	}
