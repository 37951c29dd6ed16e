package story

/**
 * Held by AnimatedEditActivity under this type; no part of the editor calls a member of it.
 */
class StoryHelper
