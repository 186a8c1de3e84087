package v2

/** A result that passed validation; MappingCollector's mode 3 lets only these through. */
interface ValidResult
