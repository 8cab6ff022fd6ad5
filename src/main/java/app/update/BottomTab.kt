package app.update

// A bottom bar tab of the home screen: its label and icon.
typealias BottomTab = TabItem
