/*
 * Fixed membership stub that always reports the Free level with no origin, independent of any
 * purchase state.
 */
package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.models.membership.MarvelMoveMembership
import com.dalralix.gumyocho.models.membership.Memberships

class FreeMarvelMoveMembership : MarvelMoveMembership {

    override val level = MarvelMoveMembership.Level.Free
    override val origin = Memberships.Origin.None
}
