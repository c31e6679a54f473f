package com.nortevia.beyond.dto;

/**
 * Common type of the rows the DAOs return; callers cast each element to its table's DTO.
 */
public abstract class DTO {

}
