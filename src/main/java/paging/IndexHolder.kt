package paging

/** Something with a current position, which ActionHandler (kind 6) pairs with a list's last index. */
interface IndexHolder {
    fun currentIndex(): Int
}
