package com.galsatia.acs.bean;

/**
 *  Auto assembly of holiday class
 *
 */
public class ListHoliday {
}
