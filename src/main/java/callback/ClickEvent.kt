package callback

/** Marker for a feed's click hook handed to SocialItemPresenter (the feeds pass none). */
interface ClickEvent
