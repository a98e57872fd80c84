package com.braberio.bean

/** The vote settings of the global data (no field of it is read yet). */
class VoteData
