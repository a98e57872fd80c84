/*
 * Action classes that the meet screen's observer tells apart by type; those that need a card or a
 * catch reply carry it.
 */
package com.android.lesdo.meet.vo

/** The one-shot actions `MeetMainVM.meetAction` hands the meet screen. */
class MeetGuideAction : MeetAction

/**
 * Move on to the next card.
 */
class NextMeetAction : MeetAction

/** The card's user was caught: open the chat with them. */
class Meet2ChatLaunchAction(val content: MeetItem) : MeetAction

/** Report the card's user. */
class Meet2ReportLaunchAction(val content: MeetItem) : MeetAction

/** The catch was refused: show the reason ([MeetCatchRes.remindStr]). */
class MeetCatchDialogAction(val content: MeetCatchRes) : MeetAction
