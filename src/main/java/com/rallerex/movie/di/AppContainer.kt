package com.rallerex.movie.di

// The app container that the screens and jobs take: the app-wide AuthManager.
typealias AppContainer = auth.AuthManager
