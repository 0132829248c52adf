/*
 * Holds one parsed stats record: an integer id plus twelve nullable strings for goals, assists and
 * appearances in all competitions, league, champions league and other cups. The values stay
 * strings exactly as read with getString.
 */
package com.example.messivsronaldo

class MessiVsRonaldoStats(var id: Int, var goalsallcomps: String?, var assistsallcomps: String?, var appsallcomps: String?, var goalsleague: String?, var assistsleague: String?, var appsleague: String?, var goalschampionsleague: String?, var assistschampionsleague: String?, var appschampionsleague: String?, var goalsothercups: String?, var assistsothercups: String?, var appsothercups: String?) {
	/**
	 * Names every field, so logging a record shows all of its values.
	 */
	override fun toString(): String {
		return "MessiVsRonaldoStats(id=$id, goalsallcomps=$goalsallcomps, assistsallcomps=$assistsallcomps, appsallcomps=$appsallcomps, goalsleague=$goalsleague, assistsleague=$assistsleague, appsleague=$appsleague, goalschampionsleague=$goalschampionsleague, assistschampionsleague=$assistschampionsleague, appschampionsleague=$appschampionsleague, goalsothercups=$goalsothercups, assistsothercups=$assistsothercups, appsothercups=$appsothercups)"
	}
}
