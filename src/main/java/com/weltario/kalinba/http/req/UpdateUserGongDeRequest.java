/*
 * Request body carrying the user's total and today's gongde counts as ints.
 */
package com.weltario.kalinba.http.req;

public class UpdateUserGongDeRequest {
     //总功德
     public int totalGongde;
     //今日功德
     public int todayGongde;
}
