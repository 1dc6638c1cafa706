/*
 * Annotation processor that gathers classes annotated with FeAction and generates one Java class
 * mapping each action name to the annotated class's qualified name. init reads the finderSuffix
 * option; process first fills a name-to-class map through processWebActionAnno, then, only if it
 * is non-empty, uses JavaPoet to emit a public final class implementing
 * WebActionContainer.IActionFinder. That class holds a static HashMap filled by put statements in
 * a static initializer, and its findAction method looks names up in it. Package and base class
 * name come from WebActionContainer.
 */
package com.dradenor.compiler;

import com.dradenor.annotation.FeAction;
import com.dradenor.annotation.WebActionContainer;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

import javapoet.ClassName;
import javapoet.CodeBlock;
import javapoet.FieldSpec;
import javapoet.JavaFile;
import javapoet.MethodSpec;
import javapoet.ParameterizedTypeName;
import javapoet.TypeSpec;

/**
 * 根据注解去格式化生成to_java字符串,
 * 主要处理的是H5--native的模块映射的文件
 */
public class MainProcessor extends AbstractProcessor {
   /**
    * Replaced in init by the option value, which is null when the option is not passed.
    */
   private String finderSuffix = "";//字符串后缀
    /**
     *
     * 初始化
     * 对传过来的文件名后缀进行赋值
     */
    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        finderSuffix = processingEnv.getOptions().get("finderSuffix");
    }

    /**
     * 获取处理的注解名
     */
    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // The processor is offered only FeAction, so rounds without it give it nothing to handle.
        return Collections.singleton(FeAction.class.getCanonicalName());
    }

    /**
     * 获取注解
     */
    private void processWebActionAnno(Map<String, String> annoCaches, RoundEnvironment roundEnv) {
        Set<? extends Element> allElements = roundEnv.getElementsAnnotatedWith(FeAction.class);
        if (allElements != null) {
            for (Element element : allElements) {
                // Only plain classes count; interfaces, enums and other annotated elements are
                // skipped without any message.
                if (element.getKind() == ElementKind.CLASS && element instanceof TypeElement) {
                    String className = ((TypeElement) element).getQualifiedName().toString();
                    FeAction action = element.getAnnotation(FeAction.class);
                    String actionName = action.name();
                    if (actionName != null) {
                        // A repeated action name silently replaces the earlier class; which one
                        // wins depends on the element set's iteration order.
                        annoCaches.put(actionName, className);
                    }
                }
            }
        }
    }

    /**
     * 对H5--native的功能进行格式化解析
     * 拼装成java类
     */
    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // Built fresh each round, so the generated class lists only classes found in this round.
        Map<String, String> annoCaches = new HashMap<>();
        processWebActionAnno(annoCaches, roundEnv);
        if (!annoCaches.isEmpty()) {
            StringBuilder findCode = new StringBuilder();
            // Each entry becomes one literal statement, e.g. key "share" for class a.b.Share gives
            // annoCaches.put("share","a.b.Share"); $S adds the quotes and escaping.
            for (String key : annoCaches.keySet()) {
                findCode.append(CodeBlock.of("annoCaches.put($S,$S);\n", key, annoCaches.get(key)).toString());
            }
            // The generated lookup returns null for names not in the map, following HashMap.get.
            MethodSpec findActionMethod = MethodSpec.methodBuilder("findAction").addModifiers(Modifier.PUBLIC).returns(String.class).addParameter(String.class, "actionName")
                    .addStatement("return annoCaches.get(actionName)").build();
            // Private static final map in the generated class, filled by the static block, so
            // lookups work as soon as that class is loaded.
            FieldSpec webActionCachesFile = FieldSpec.builder(ParameterizedTypeName.get(ClassName.get(HashMap.class),
                    ClassName.get(String.class), ClassName.get(String.class)), "annoCaches")
                    .addModifiers(Modifier.PRIVATE, Modifier.STATIC, Modifier.FINAL).initializer("new $T<>()", HashMap.class).build();
            String fileName = WebActionContainer.getFinderImplFileName();
            // With no suffix option the base name from WebActionContainer is used unchanged.
            if (finderSuffix != null) {
                fileName += finderSuffix;
            }
            TypeSpec actionFinderClass = TypeSpec.classBuilder(fileName).addModifiers(Modifier.PUBLIC, Modifier.FINAL).addField(webActionCachesFile).addStaticBlock(CodeBlock.of(findCode.toString())).addSuperinterface(WebActionContainer.IActionFinder.class).addMethod(findActionMethod).build();
            JavaFile actionContainer = JavaFile.builder(WebActionContainer.getFinderImplPkg(), actionFinderClass).build();
            try {
                // The Filer places the file among generated sources so it is compiled in a later
                // round.
                actionContainer.writeTo(processingEnv.getFiler());
            } catch (IOException e) {
                // A write failure is reported as a compile error.
                processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                        "Failed to write " + fileName + ": " + e.getMessage());
            }
        }
        // Returning false leaves FeAction unclaimed, so other processors may still handle it.
        return false;
    }
}
