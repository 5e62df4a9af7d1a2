/*
 * Turns a pipe-separated style description into Android span objects. Each group starting with "1"
 * goes to a character style factory and may add several spans. Each group starting with "2" goes
 * to a paragraph factory and adds one span. Both factories are created on first use and then
 * reused.
 */
package com.torvelia.editor.operate.span.factory;

import java.util.ArrayList;
import java.util.List;

public class AbstractSpanFactory implements IAbstractSpanFactory {

    private ICharacterStyleFactory characterStyleFactory;
    private IParagraphFactory paragraphFactory;

    @Override
    public List<Object> parseSpans(String originString) {
        List<Object> spans=new ArrayList<>();
        // The pipe is escaped because split takes a regex. For example, "1ab|27" yields groups
        // "1ab" and "27". Groups with any other first character are skipped, so an empty input
        // returns an empty list.
        String[] styleGroups=originString.split("\\|");
        for (String style :styleGroups){
            if(style.startsWith("1")){
                appendCharacterSpans(style,spans);
            }else if(style.startsWith("2")){
                appendParagraphSpans(style,spans);
            }
        }
        return spans;
    }

    public void appendCharacterSpans(String style, List<Object> spans){
        // The return value is ignored; the call only ensures the field below is non-null before
        // use.
        getCharacterStyleFactory();
        spans.addAll(characterStyleFactory.createCharacterStyles(style));
    }
    public void appendParagraphSpans(String style, List<Object> spans){
        // The paragraph result is added as returned, including null when ParagraphFactory has no
        // case for the code.
        getParagraphFactory();
        spans.add(paragraphFactory.createParagraphStyle(style));
    }
    public ICharacterStyleFactory getCharacterStyleFactory() {
        if (characterStyleFactory==null) {
            characterStyleFactory=new CharacterFactory();
        }
        return characterStyleFactory;
    }

    public IParagraphFactory getParagraphFactory() {
        if (paragraphFactory==null) {
            paragraphFactory=new ParagraphFactory();
        }
        return paragraphFactory;
    }

}
