/*
 * Kind of live lecture, read into LiveLectureResponse.lectureType by name.
 */
package com.quanevan.service.social.model.course;

public enum eLectureType {
    one_to_many_live,
    one_to_one_live
}
