package com.nortevia.beyond.dto;

/**
 * Row type of the social screen's list; the screen names the type and reads no member.
 */
public class SocialScreenTableDTO extends DTO {

}
