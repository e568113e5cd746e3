/*
 * Holds the category list MainActivity fills and later screens read.
 */
package com.allatra.cizgifilmlerdiyari1;

import java.util.List;

public class App {
    static List<Category> categories;
}
