package com.dalralix.uitheme.trophies

import com.selbevo.uitheme.R

/**
 * Maps a chat bubble emote to the character image that would be displayed in the
 * trophy cabinet.
 */
enum class ChatBubbleEmote(val characterImage: Int) {
    /**
     * characterImage holds a generated drawable resource ID, and each emote has a distinct image.
     * Resolve IDs at runtime rather than persisting them, because generated IDs can change between
     * builds.
     */
    Happy(R.drawable.trophy_cabinet_squirrel_girl_happy),
    Joy(R.drawable.trophy_cabinet_squirrel_girl_joy),
    Exclamation(R.drawable.trophy_cabinet_squirrel_girl_exclamation),
    Laughter(R.drawable.trophy_cabinet_squirrel_girl_laughter),
    Anger(R.drawable.trophy_cabinet_squirrel_girl_anger),
    Sadness(R.drawable.trophy_cabinet_squirrel_girl_sadness),
    Surprise(R.drawable.trophy_cabinet_squirrel_girl_surprise),
    Confusion(R.drawable.trophy_cabinet_squirrel_girl_confusion)
}
