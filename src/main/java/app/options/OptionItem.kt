package app.options

/**
 * One choice in an option list; picking it reports [value] (CacheActionLambda's option branch).
 */
class OptionItem(val value: String)
