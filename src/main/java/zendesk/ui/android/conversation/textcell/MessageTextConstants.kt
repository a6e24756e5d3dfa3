/*
 * Sample message strings and HTML snippets for the text cell, kept in one object so every consumer
 * shares the same content. The HTML values are raw triple-quoted strings with no trimIndent call,
 * so each value keeps its leading newline, indentation and trailing spaces around the markup.
 */
package zendesk.ui.android.conversation.textcell

internal object MessageTextConstants {
    const val TopMessage = "Top Message"
    const val MiddleMessage = "Middle Message"
    val BottomMessage = "Bottom Message"
    /**
     * Puts a web address, an email address and a phone number inside ordinary prose, so one
     * message holds three kinds of linkable text.
     */
    val LinkMessage =
        "Here's a clickable URL: https://www.google.com, a clickable email asd@asd.com, and a clickable phone number +1234567890"

    /**
     * Covers three heading levels, two anchors that have no href (one wraps bold and italic tags),
     * and a paragraph with bold, italic, underline and strikethrough runs.
     */
    val HTML_TEXT = """
    <h1>This is a Heading 1</h1>
    <h2>This is a Heading 2</h2>
    <h3>This is a Heading 3</h3>
    <a><b><i>link</i></b></a>
    <a>link</a>
    <p>
        This is <strong>bold</strong> text,
        <em>italic</em> text, and
        <u>underlined</u> text.
        Here is some <s>strikethrough</s> text.
    </p>
"""

    /**
     * Five ordered items under a level-three heading.
     */
    val HTML_NUMBERED_LIST = """
         <h3>Numbered List</h3>
         <ol>
            <li>Gather your ingredients.</li>
            <li>Spread butter on the bread.</li>
            <li>Add your choice of fillings.</li>
            <li>Top with another slice of bread.</li>
            <li>Cut the sandwich in half.</li>
           </ol>
        """
    /**
     * Five unordered items under a level-three heading, the same shape as the numbered list.
     */
    val HTML_BULLET_POINT_LIST = """
            <h3>Bullet Point List</h3>
            <ul>
                <li>Chips</li>
                <li>Chocolate</li>
                <li>Fruit</li>
                <li>Nuts</li>
                <li>Popcorn</li>
            </ul>
        """
    /**
     * Example 1 nests unordered lists five levels deep. Example 2 alternates unordered and ordered
     * lists from level one to level five, then adds a sixth unordered level. In both examples each
     * level also has a second item after its nested list.
     */
    val HTML_NESTED_LIST = """
            <h2>Nested List</h2>
            <h3>Example 1</h3>
           <ul>
                <li>Layer 1
                    <ul>
                        <li>Layer 2
                            <ul>
                                <li>Layer 3
                                    <ul>
                                        <li>Layer 4
                                            <ul>
                                                <li>Layer 5 - Item 1</li>
                                                <li>Layer 5 - Item 2</li>
                                            </ul>
                                        </li>
                                    </ul>
                                </li>
                                <li>Layer 3 - Item 2</li>
                            </ul>
                        </li>
                        <li>Layer 2 - Item 2</li>
                    </ul>
                </li>
                <li>Layer 1 - Item 2</li>
            </ul>
            <h3>Example 2</h3>
            <ul>
                <li>Layer 1
                    <ol>
                        <li>Layer 2
                            <ul>
                                <li>Layer 3
                                    <ol>
                                        <li>Layer 4
                                            <ul>
                                                <li>Layer 5 - Item 1</li>
                                                <li>Layer 5 - Item 2
                                                    <ul>
                                                        <li>Layer 6 - Bullet Item 1</li>
                                                        <li>Layer 6 - Bullet Item 2</li>
                                                    </ul>
                                                </li>
                                            </ul>
                                        </li>
                                        <li>Layer 4 - Item 2</li>
                                    </ol>
                                </li>
                                <li>Layer 3 - Item 2</li>
                            </ul>
                        </li>
                        <li>Layer 2 - Item 2</li>
                    </ol>
                </li>
                <li>Layer 1 - Item 2</li>
            </ul>
        """

    /**
     * Code sample inside a code tag. The raw string keeps the quotes, plus signs, braces and blank
     * lines exactly as written, so none of them need escaping.
     */
    val HTML_CODE_BLOCK =
        """
    <code>
    fun greet() {
        println("Hello, Kotlin!")

        for (i in 1..3) {
            println("Loop iteration: " + i)
        }

        if (true) {
            println("Indented block inside if statement")
        }

        println("End of greet")
    }

    greet()
    </code>
"""
}
