/*
 * Gson matches the server's moduleActionType strings to these constant names exactly, case
 * included. A string that matches none reads as null, so renaming a constant breaks its key.
 */
package com.quanevan.service.apppages.model;

/**
 * What a system module opens. The names are the server's keys.
 */
public enum eMainModuleActionType {
    allContent,
    amuseLearn,
    championBook,
    Chinese,
    classBook,
    classes,
    cluesManage,
    contour,
    course,
    creationCourseware,
    dictation,
    dubing,
    employeeCount,
    English,
    examPaper,
    followManage,
    followToday,
    haiMaCourse,
    hulalaBook,
    levelTest,
    Mathematical,
    Mentalarithmetic,
    metronome,
    myMusic,
    NGBook,
    publicContent,
    RAZ,
    readArea,
    realDialogue,
    reciteWord,
    renewWarning,
    schoolCourseware,
    school_common_course,
    school_common_materail,
    seriesCourses,
    studentCount,
    teachOrLearn
}
